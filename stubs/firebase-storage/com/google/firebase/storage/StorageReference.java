// Stand-in for Firebase Storage's StorageReference (not served): see README, "Stand-ins".
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** A path in the bucket folder; uploads copy into it and delete removes from it. */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String joined = (path + "/" + pathString).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(storage, joined);
    }

    public String getPath() {
        return "/" + path;
    }

    private File file() {
        return new File(storage.bucket, path);
    }

    /** Copies the stream into the bucket on a worker thread, then closes the stream. */
    public UploadTask putStream(InputStream stream) {
        final UploadTask task = new UploadTask();
        FirebaseStorage.WORKER.execute(() -> {
            long total = 0;
            try {
                File target = file();
                target.getParentFile().mkdirs();
                try (InputStream in = stream; OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        total += read;
                    }
                }
                // Completes once, with the total bytes copied, and sends no progress snapshots
                // before that, unlike the library's upload.
                task.source.setResult(task.new TaskSnapshot(total));
            } catch (Exception e) {
                task.source.setException(e);
            }
        });
        return task;
    }

    /** Removes the object on a worker thread; fails when there is none at this path. */
    public Task<Void> delete() {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        FirebaseStorage.WORKER.execute(() -> {
            File target = file();
            if (target.isFile() && target.delete()) {
                source.setResult(null);
            } else {
                // Fails with FileNotFoundException, where the library fails with a
                // StorageException whose code is object-not-found.
                source.setException(new FileNotFoundException("Object does not exist at location."));
            }
        });
        return source.getTask();
    }
}
