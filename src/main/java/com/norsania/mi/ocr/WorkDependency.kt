package com.norsania.mi.ocr

/**
 * WorkDependency represents a dependency between a work and an (required)
 * prerequisite work.
 */
class WorkDependency(val workSpecId: String, val prerequisiteId: String){
}
