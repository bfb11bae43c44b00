// Stand-in for the eu.zentadex fiscalization library (no registry serves it): the error part of a fault answer, with
// its detail code.
package eu.zentadex.me.model;

public class Error {
    private final Detail detail;

    public Error(Detail detail) {
        this.detail = detail;
    }

    public Detail getDetail() { return detail; }

    public static class Detail {
        private final String code;

        public Detail(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
