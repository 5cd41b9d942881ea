/*
 * Runs the SoundFX module under Robolectric with a bridge context. It loads the raw resource
 * "click" with and without play-on-load and fires the pool's load event by hand. It then plays,
 * stops and unloads a sound and plays it once more. Each callback prints its arguments and stores
 * them in last, which later steps read.
 */
package com.welrilia;

import static org.robolectric.Shadows.shadowOf;

import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the React Native app's part: registers the package, takes the module named "SoundFX" and
 * calls it as JavaScript would, printing what each callback receives.
 */
@RunWith(RobolectricTestRunner.class)
public class SoundFXExample {
  /**
   * Arguments of the most recent callback; read after the second load to get the id it passed to
   * success.
   */
  Object[] last;

  Callback print(String call) {
    return args -> System.out.println(call + " -> " + Arrays.toString(last = args));
  }

  @Test
  public void run() {
    BridgeReactContext context = new BridgeReactContext(RuntimeEnvironment.getApplication());
    SoundFX soundFX = null;
    for (NativeModule module : new SoundFXPackage().createNativeModules(context)) {
      if (module.getName().equals("SoundFX")) {
        soundFX = (SoundFX) module;
      }
    }

    soundFX.load("click", 0.5, true, print("load(click, 0.5, playOnLoad) error"), print("load(click, 0.5, playOnLoad)"));
    int resId = context.getResources().getIdentifier("click", "raw", context.getPackageName());
    // Signals that the resource finished loading, which is what lets the play-on-load request
    // start a playback.
    shadowOf(soundFX.soundPool).notifyResourceLoaded(resId, true);
    System.out.println("played on load: " + shadowOf(soundFX.soundPool).getResourcePlaybacks(resId).size() + " time(s)");

    soundFX.load("click", null, false, print("load(click) error"), print("load(click)"));
    // The id arrives as a Number from the success callback and is widened to Double, the type
    // play, stop and unload take.
    Double id = ((Number) last[0]).doubleValue();
    soundFX.play(id, print("play(" + id + ") error"), print("play(" + id + ")"));
    soundFX.stop(id);
    System.out.println("stop(" + id + ") done");
    soundFX.unload(id);
    System.out.println("unload(" + id + ") done");
    // The sound was unloaded, so this call goes to the error callback.
    soundFX.play(id, print("play(" + id + ") after unload error"), print("play(" + id + ") after unload"));
  }
}
