/*
 * Base AsyncTask that copies an Okio Source into an OutputStream in reads of up to 32 KiB,
 * publishing the running byte total as progress after each chunk. copy wraps the stream in a Sink,
 * loops until the source ends or the task is cancelled, and always closes the sink.
 */
package com.telratro.simpleupdater.download;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.OutputStream;

import okio.Buffer;
import okio.Okio;
import okio.Sink;
import okio.Source;

public abstract class StreamCopyTask<Params, Result> extends AsyncTask<Params, Long, Result> {

    /**
     * Never reset, so a second copy on the same task keeps counting from the earlier total.
     */
    private long bytesCopied = 0;

    private long copyAll(Source source, Sink sink) throws IOException {
        while (!isCancelled() && !copyChunk(source, sink));
        return bytesCopied;
    }

    // Returns true once the source is exhausted.
    private boolean copyChunk(Source source, Sink sink) throws IOException {
        Buffer buffer = new Buffer();
        long read = source.read(buffer, 1024 * 32);

        if (read < 0) {
            return true;
        }

        sink.write(buffer, read);
        publishProgress(bytesCopied += read);
        return false;
    }

    protected long copy(Source source, OutputStream output) throws IOException {
        Sink sink = Okio.sink(output);

        try {
            return copyAll(source, sink);
        } finally {
            sink.close();
        }
    }
}
