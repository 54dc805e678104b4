/*
 * Plays the incoming-call ring and the hang-up tone through a single shared SoundPool. Both sounds
 * start loading when the instance is built. mPlaying records that ringing is wanted, and
 * mRingingLoaded that its sample is ready. Ringing starts from playRinging or from the load
 * listener, whichever comes second. release frees the pool and lets getInstance build a new
 * manager.
 */
package com.galretix.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galretix.R;

import java.lang.ref.WeakReference;

/**
 * Plays the call screen's sounds: the looping ring of an incoming call and the hang-up tone.
 */
public class SoundPoolManager {

    /**
     * Shared by every caller until release clears it.
     */
    private static SoundPoolManager sInstance;
    /**
     * One pool on the voice-call stream holds both sounds.
     */
    private final SoundPool mSoundPool;
    private final int mRingingSoundId;
    private final int mDisconnectSoundId;
    private boolean mRingingLoaded;
    private boolean mPlaying;
    /**
     * Id of the looping ring's stream, which stopRinging needs.
     */
    private int mRingingStreamId;

    private SoundPoolManager(Context context) {
        // Only one stream may play at a time.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_VOICE_CALL, 0);
        // Loading is asynchronous: a ring asked for before it is loaded starts once it is.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A status of 0 means the sample loaded. The disconnect sample's load is not
                // tracked: it is played without waiting.
                if (sampleId == mRingingSoundId && status == 0) {
                    mRingingLoaded = true;
                    if (mPlaying) {
                        startRinging();
                    }
                }
            }
        });
        mRingingSoundId = mSoundPool.load(context, R.raw.incoming, 1);
        mDisconnectSoundId = mSoundPool.load(context, R.raw.disconnect, 1);
    }

    public static SoundPoolManager getInstance(WeakReference<Context> context) {
        if (sInstance == null) {
            // The application context is taken so the long-lived singleton does not keep an
            // activity alive.
            sInstance = new SoundPoolManager(context.get().getApplicationContext());
        }
        return sInstance;
    }

    public void playRinging() {
        // Repeated calls while already ringing do not start a second loop.
        if (!mPlaying) {
            mPlaying = true;
            if (mRingingLoaded) {
                startRinging();
            }
        }
    }

    public void stopRinging() {
        if (mPlaying) {
            mSoundPool.stop(mRingingStreamId);
            mPlaying = false;
        }
    }

    public void playDisconnect() {
        // Stopping the ring first frees the pool's only stream for the tone.
        stopRinging();
        // A loop value of 0 plays the tone once.
        mSoundPool.play(mDisconnectSoundId, 1f, 1f, 0, 0, 1f);
    }

    /**
     * Frees the sounds; the next getInstance builds a new manager.
     */
    public void release() {
        stopRinging();
        mSoundPool.release();
        // Cleared so that getInstance never returns a released pool.
        sInstance = null;
    }

    private void startRinging() {
        // A loop value of -1 repeats the ring until stopRinging stops this stream.
        mRingingStreamId = mSoundPool.play(mRingingSoundId, 1f, 1f, 1, -1, 1f);
    }
}
