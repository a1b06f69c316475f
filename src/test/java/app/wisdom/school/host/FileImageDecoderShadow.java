/*
 * Shadows ImageDecoder so that its file-descriptor create call reads the descriptor as a stream
 * through the inherited stream create.
 */
package app.wisdom.school.host;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric's legacy graphics decode an image from a file descriptor only in the form older
 * SDKs declare; this reads SDK 35's form as a stream, so ImageView.setImageURI with a file works.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    /**
     * length is not used: the stream is handed on together with an 8192-byte array for the stream
     * form to read into.
     */
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
    }
}
