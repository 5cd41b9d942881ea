/*
 * Gives React Native one SoundFX native module, built on the context passed in, and an empty list
 * of view managers.
 */
package com.welrilia;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the SoundFX module with a React Native app; it has no views.
 */
public class SoundFXPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Each call builds a new SoundFX for the given context, in a fixed-size list.
    return Arrays.asList(new SoundFX(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
