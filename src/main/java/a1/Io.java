package a1;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Runs a JsonReader or JsonWriter step, wrapping its IOException for callers that declare none. */
final class Io
{
    interface Step<R>
    {
        R call() throws IOException;
    }

    interface VoidStep
    {
        void run() throws IOException;
    }

    static <R> R call(final Step<R> step) {
        try {
            return step.call();
        }
        catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void run(final VoidStep step) {
        call(() -> {
            step.run();
            return null;
        });
    }
}
