/*
 * Exposes sound-effect playback to React Native JavaScript through one SoundPool. load() resolves
 * a raw resource by name, starts loading it, records its volume and can queue the new sample for
 * playback; the load-complete listener then plays queued samples. play(), stop() and unload() take
 * the sample id that load() handed back and use two shared maps: per-sample volume and the latest
 * stream id. Every bridge method is synchronized on the module, as is the listener, so these maps
 * change under one lock. invalidate() releases the pool.
 */
package com.welrilia;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoundFX extends ReactContextBaseJavaModule {
  AudioAttributes audioAttributes = new AudioAttributes.Builder()
    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
    .setUsage(AudioAttributes.USAGE_GAME)
    .build();

  SoundPool soundPool = new SoundPool.Builder()
    .setMaxStreams(4)
    .setAudioAttributes(audioAttributes)
    .build();

  /**
   * Sample id to volume; an entry exists from the moment load() returns, not only once loading
   * completes.
   */
  HashMap<Integer, Float> sounds = new HashMap<Integer, Float>();
  /**
   * Sample id to the most recent stream started for it; each play overwrites the previous stream
   * id, so stop() and unload() reach only the latest stream.
   */
  HashMap<Integer, Integer> streams = new HashMap<Integer, Integer>();
  /**
   * Sample ids whose playback waits for their load-complete event.
   */
  List<Integer> playOnLoad = new ArrayList<Integer>();

    ReactApplicationContext context;

    SoundFX(ReactApplicationContext context) {
        super(context);
        this.context = context;

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
          @Override
          public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
              // load() holds this lock until the new id is queued.
              synchronized (SoundFX.this) {
                boolean shouldPlay = playOnLoad.contains(sampleId);
                if (shouldPlay) {
                  // Boxing the id makes remove() match by value; an int argument would remove by
                  // index instead.
                  playOnLoad.remove(Integer.valueOf(sampleId));
                  final Float soundVolume = sounds.get(sampleId);

                  float leftVolume = soundVolume == null ? 1.0f : soundVolume.floatValue();
                  float rightVolume = soundVolume == null ? 1.0f : soundVolume.floatValue();
                  // Priority 1, loop 0 plays once, rate 1.0 is normal speed.
                  int streamId = soundPool.play(sampleId, leftVolume, rightVolume, 1, 0, 1.0f);

                  streams.put(sampleId, streamId);
                }
                Log.d("SoundFX", "Sound " + sampleId + " loaded" + (shouldPlay ? " and played" : ""));
              }
              }
          });
    }

  @ReactMethod
  public synchronized void load(String name, Double volume, Boolean playOnLoadArg, Callback errorCallback, Callback successCallback) {
    try {
      // Looks the name up as a raw resource in the app's own package.
      int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        int soundId = soundPool.load(context, resId, 1);

        float defaultVolume = volume == null ? 1.0f : volume.floatValue();

        sounds.put(soundId, defaultVolume);

        // A null flag counts as false.
        if (playOnLoadArg != null && playOnLoadArg) {
            playOnLoad.add(soundId);
        }

        // JavaScript passes this id back as a number, which later methods truncate with
        // intValue().
        successCallback.invoke(soundId);
    } catch(Exception e) {
      errorCallback.invoke("SoundFX: load() error (name: " + name + ")");
    }
  }

  @ReactMethod
  public synchronized void play(Double soundId, Callback errorCallback, Callback successCallback) {
        if (soundId == null) {
            errorCallback.invoke("SoundFX: play() error (soundId is null)");
            return;
        }

        int iSoundId = soundId.intValue();

        // This passes for a sample still loading, since its volume entry already exists.
        if (!sounds.containsKey(iSoundId)) {
            errorCallback.invoke("SoundFX: play() error (soundId: " + iSoundId + "): no such sound loaded");
            return;
        }

        try {
            final Float soundVolume = sounds.get(iSoundId);

            float leftVolume = soundVolume == null ? 1.0f : soundVolume.floatValue();
            float rightVolume = soundVolume == null ? 1.0f : soundVolume.floatValue();
            int streamId = soundPool.play(iSoundId, leftVolume, rightVolume, 1, 0, 1.0f);

            streams.put(iSoundId, streamId);
            successCallback.invoke();
        } catch (Exception e) {
            errorCallback.invoke("SoundFX: play() error (soundId: " + iSoundId + "): exception thrown");
        }
  }

  @ReactMethod
  public synchronized void unload(Double soundId) {
        if (soundId == null) {
            return;
        }

        int iSoundId = soundId.intValue();

        if (!sounds.containsKey(iSoundId)) {
            Log.d("SoundFX", "Sound failed to unload, no such Sound ID (" + iSoundId + ")");
            return;
        }

        try {
            // A sample never played has no stream entry, so stopping is skipped and only the
            // sample is unloaded.
            final Integer streamId = streams.get(iSoundId);
            if (streamId != null) {
              soundPool.stop(streamId);
              streams.remove(iSoundId);
            }

            soundPool.unload(iSoundId);
            sounds.remove(iSoundId);
        } catch (Exception e) {
            Log.d("SoundFX", "Sound failed to unload (" + iSoundId + ")", e);
        }
  }

  @ReactMethod
  public synchronized void stop(Double soundId) {
    if (soundId == null) {
        return;
    }

    int iSoundId = soundId.intValue();

    // The stream entry is kept after stopping, so a repeated stop() targets the same stream again.
    if (!streams.containsKey(iSoundId)) {
        return;
    }

    try {
      final Integer streamId = streams.get(iSoundId);
      if (streamId != null) {
        soundPool.stop(streamId);
      }
    } catch (Exception e) {
        Log.d("SoundFX", "Stream failed to stop (" + iSoundId + ")", e);
    }
  }

  @Override
  public void invalidate() {
    // After release the pool cannot load or play, so this must run only when the module is torn
    // down.
    soundPool.release();
  }

  @Override
  public String getName() {
    return "SoundFX";
  }

}
