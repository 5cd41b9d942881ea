/*
 * Tests SoundFX with fields that JUnit rebuilds for each test: a Robolectric bridge context, the
 * package's modules, the raw "click" resource id, and callbacks that log into calls as
 * "error[...]" or "success[...]". The tests cover registration, volume and play-on-load handling,
 * errors from play, and how stop and unload reach the SoundPool. The pool is read through its
 * Robolectric shadow or through a Mockito spy.
 */
package com.welrilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundFXTest {
  BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
  List<NativeModule> modules = new SoundFXPackage().createNativeModules(context);
  SoundFX soundFX = (SoundFX) modules.get(0);
  /**
   * getIdentifier returns 0 for a missing resource, so a later test asserts that the value is
   * nonzero before relying on it.
   */
  int resId = context.getResources().getIdentifier("click", "raw", context.getPackageName());
  List<String> calls = new ArrayList<String>();
  Callback error = args -> calls.add("error" + Arrays.toString(args));
  Callback success = args -> calls.add("success" + Arrays.toString(args));

  @Test
  public void packageGivesTheSoundFXModuleAndNoViews() {
    assertEquals(1, modules.size());
    assertEquals("SoundFX", soundFX.getName());
    assertTrue(new SoundFXPackage().createViewManagers(context).isEmpty());
  }

  @Test
  public void loadKeepsVolumeAndPlaysOnLoadOnce() {
    assertNotEquals(0, resId);
    // The two loads get ids 1 and 2 in order. The first keeps volume 0.5 without play-on-load, and
    // the second has a null volume with play-on-load set.
    soundFX.load("click", 0.5, false, error, success);
    soundFX.load("click", null, true, error, success);
    assertEquals(Arrays.asList("success[1]", "success[2]"), calls);
    ShadowSoundPool pool = shadowOf(soundFX.soundPool);
    assertTrue(pool.getResourcePlaybacks(resId).isEmpty());

    // Notifying twice still gives one playback, so play-on-load fires only once. That playback is
    // at 1.0 because the sound asking for it had a null volume.
    pool.notifyResourceLoaded(resId, true);
    pool.notifyResourceLoaded(resId, true);
    assertEquals(1, pool.getResourcePlaybacks(resId).size());
    assertEquals(1.0f, pool.getResourcePlaybacks(resId).get(0).leftVolume, 0);

    // Id 1 was loaded at 0.5, so playing it adds a second playback at that volume.
    soundFX.play(1.0, error, success);
    assertEquals("success[]", calls.get(2));
    assertEquals(0.5f, pool.getResourcePlaybacks(resId).get(1).rightVolume, 0);
  }

  @Test
  public void playOfNullOrUnknownIdErrors() {
    soundFX.play(null, error, success);
    soundFX.play(7.0, error, success);
    assertEquals(Arrays.asList(
        "error[SoundFX: play() error (soundId is null)]",
        "error[SoundFX: play() error (soundId: 7): no such sound loaded]"), calls);
  }

  @Test
  public void stopAndUnloadReachThePool() {
    // The spy takes the place of the module's pool so that calls on it can be verified. The two
    // loads below yield ids 1 and 2.
    SoundPool pool = spy(soundFX.soundPool);
    soundFX.soundPool = pool;
    soundFX.load("click", null, false, error, success);
    soundFX.load("click", null, false, error, success);
    // Stopping an id that was loaded but never played, or a null id, never reaches SoundPool.stop.
    soundFX.stop(2.0);
    soundFX.stop(null);
    verify(pool, never()).stop(anyInt());

    soundFX.play(2.0, error, success);
    // streams maps a sound id to the stream id that play returned. Here the two differ, so the
    // verify below proves that stop is given the stream id.
    int streamId = soundFX.streams.get(2);
    assertNotEquals(2, streamId);
    soundFX.stop(2.0);
    verify(pool).stop(streamId);

    // Unload stops the stream again and then unloads sound id 2, after which play reports the id
    // as unknown.
    soundFX.unload(2.0);
    verify(pool, times(2)).stop(streamId);
    verify(pool).unload(2);
    soundFX.play(2.0, error, success);
    assertEquals("error[SoundFX: play() error (soundId: 2): no such sound loaded]", calls.get(3));
  }
}
