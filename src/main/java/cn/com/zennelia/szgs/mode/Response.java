/*
 * Two-level reply. The outer code describes the call, and the nested Body carries the success
 * flag, the error code as text and the data typed by T. The login screen, for example, looks into
 * body only when code is 1.
 */
package cn.com.zennelia.szgs.mode;

/**
 * Envelope of every answer: {"code":1,"body":{"success":true,"error":null,"data":...}}.
 */
public class Response<T> {
    private int code;
    private Body<T> body;

    public int getCode() {
        return code;
    }

    public Body<T> getBody() {
        return body;
    }

    public static class Body<T> {
        private boolean success;
        private String error;
        private T data;

        public boolean getSuccess() {
            return success;
        }

        public String getError() {
            return error;
        }

        public T getData() {
            return data;
        }
    }
}
