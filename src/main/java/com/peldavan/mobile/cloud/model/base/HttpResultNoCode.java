/*
 * A generic response envelope that carries a message, a total count, a typed payload and a return
 * code with its message. The no-arg constructor and setters let a JSON mapper fill it field by
 * field, while the full constructor sets all five at once. Names keep the wire form with
 * underscores so they line up with the JSON keys.
 */
package com.peldavan.mobile.cloud.model.base;

public class HttpResultNoCode<T> {
    private String message;
    private int total_num;
    /**
     * The payload type is chosen by the caller through T, so one envelope serves many responses.
     */
    private T data;
    private int return_code;
    private String return_msg;

    public HttpResultNoCode() {
    }

    public HttpResultNoCode(String message, int total_num, T data, int return_code, String return_msg) {
        this.message = message;
        this.total_num = total_num;
        this.data = data;
        this.return_code = return_code;
        this.return_msg = return_msg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString, so the output is only as detailed as
        // that type allows.
        return "HttpResultNoCode{" +
                "message='" + message + '\'' +
                ", total_num=" + total_num +
                ", data=" + data +
                ", return_code=" + return_code +
                ", return_msg='" + return_msg + '\'' +
                '}';
    }
}
