package com.telrovex.common.http;

import java.util.List;

/**
 * One page of a paged list: the rows JsonConverter parsed from "data" and the envelope's "total".
 * T is the list type itself, e.g. PageData<List<TobaccoBean>>.
 */
public class PageData<T> {

    private int total;
    private T list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public T getList() {
        return list;
    }

    @SuppressWarnings("unchecked")
    public void setList(List<?> list) {
        this.list = (T) list;
    }
}
