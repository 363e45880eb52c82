package com.norsania.mi.ocr

import androidx.work.Data
import androidx.work.impl.model.WorkSpec

/**
 * Data Access Object for all things related to [WorkSpec].
 */
interface WorkSpecDao {
    /**
     * Inserts a [WorkSpec] into the database.
     *
     * @param workSpec The [WorkSpec] to be inserted.
     */
    fun insert(workSpec: WorkSpec?)

    /**
     * Delete a given [WorkSpec].
     *
     * @param id The identifier for the (soon to be) deleted [WorkSpec].
     */
    fun delete(id: String?)

    /**
     * Deletes all [WorkSpec]s.
     */
    fun deleteAll()

    /**
     * Gets the progress for a given work as a [Data] object.
     *
     * @param id The identifier for the work.
     * @return The latest progress as a [Data] object.
     */
    fun getProgressForWorkSpecId(id: String?): Data
}
