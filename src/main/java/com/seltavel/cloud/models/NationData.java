package com.seltavel.cloud.models;

/**
 * <h1>국가 코드</h1>
 * One entry of the nation code list; the callers hand the list on without reading its fields.
 */
public class NationData {
}
