package com.norlelio.renletia.CaptureImg;

import de.d0_2;
import de.f_2;

import he.e_2;

import java.io.IOException;

public final class UploadCallback implements f_2 {

    public final CaptureImage captureImage;

    public UploadCallback(CaptureImage captureImage) {
        this.captureImage = captureImage;
    }

    // Upload failed
    @Override
    public final void a(e_2 call, IOException e) {
        e.printStackTrace();
        captureImage.uploadFailed = true;
        captureImage.setProgressVisible(false);

        System.out.println("Okhtttp error response: " + e);
        captureImage.runOnUiThread(new UploadFailureTask(this,call));

    }

    // Upload answered by the server
    @Override
    public final void b(e_2 call, d0_2 httpResponse) {
        captureImage.setProgressVisible(false);
        // Read data on the worker
        captureImage.uploadFailed = false;
        String responseStr = httpResponse.g.o();
        System.out.println("Okhtttp response: "+responseStr);
        captureImage.runOnUiThread(new UploadResultTask(this, responseStr,call));
    }
}
