package com.norsania.mi.ocr;

import androidx.annotation.NonNull;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.camera.video.internal.encoder.InvalidConfigException;

import java.util.concurrent.Executor;

/**
 * Creates encoders that run work on the given executor; throws InvalidConfigException when info
 * cannot be used.
 */
public interface EncoderFactory {

    /**
     * Creates the encoder
     *
     * @param encoderExecutor The encoder executor
     * @param info            The encoder detail
     * @return The encoder
     */
    @NonNull
    Encoder createEncoder(@NonNull Executor encoderExecutor,
            @NonNull CodecInfo info) throws InvalidConfigException;

}
