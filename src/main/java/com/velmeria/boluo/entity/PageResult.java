package com.velmeria.boluo.entity;

import java.util.List;

/**
 * Server answer whose data is one page {list}.
 */
public class PageResult<T> extends ResultData<PageResult.Page<T>> {

    public static class Page<T> {
        private List<T> list;

        public List<T> getList() {
            return list;
        }
    }
}
