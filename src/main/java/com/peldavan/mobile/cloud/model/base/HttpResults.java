/*
 * Paged envelope whose T is usually a List of row beans, as in AnnounceListBean. Whether more
 * pages remain follows from comparing count with the rows loaded so far; for example, count 45
 * with 20 rows per page means three pages.
 */
package com.peldavan.mobile.cloud.model.base;

/**
 * Paginated wrapper of the forum requests {code, error_code, message, count, results}.
 * error_code "0" means success; count is the total number of rows, not the size of results.
 */
public class HttpResults<T> {
    private String code;
    /**
     * Text rather than a number, so a success check compares strings, e.g.
     * "0".equals(getError_code()), which also treats a missing (null) value as failure.
     */
    private String error_code;
    private String message;
    /**
     * Primitive, so a response without count reads 0.
     */
    private int count;
    private T results;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public T getResults() {
        return results;
    }

    public void setResults(T results) {
        this.results = results;
    }

    @Override
    public String toString() {
        return "HttpResults{" +
                "code='" + code + '\'' +
                ", error_code='" + error_code + '\'' +
                ", message='" + message + '\'' +
                ", count=" + count +
                ", results=" + results +
                '}';
    }
}
