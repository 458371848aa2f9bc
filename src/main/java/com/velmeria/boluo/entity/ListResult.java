package com.velmeria.boluo.entity;

import java.util.List;

/**
 * Server answer whose data is a list.
 */
public class ListResult<T> extends ResultData<List<T>> {
}
