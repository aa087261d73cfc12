/*
 * Static JNI bindings to a native MP3 encoder; init must run before encode and flush, and the
 * four-argument init passes quality 7 to the native one.
 */
package com.dravora.yunji.MagicPen;

public class Lamemp3 {

    public static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate) {
        init(inSamplerate, outChannel, outSamplerate, outBitrate, 7);
    }


    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    public static native void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int quality);

    public native static int flush(byte[] mp3buf);

    public native static void close();

}
