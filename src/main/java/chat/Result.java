/*
 * Carries either a value or an error, and isFailure depends only on the error.
 */
package chat;

public final class Result<T> {

    public final T value;
    public final Throwable error;

    public static <T> Result<T> success(T value) {
        return new Result<>(value, null);
    }

    public static <T> Result<T> failure(Throwable error) {
        return new Result<>(null, error);
    }

    private Result(T value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    public final boolean isFailure() {
        // So failure(null) reports success, and success(null) is a success holding null.
        return error != null;
    }
}
