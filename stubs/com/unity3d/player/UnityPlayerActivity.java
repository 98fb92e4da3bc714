/*
 * Stand-in for the Unity engine's UnityPlayerActivity: the engine's activity adds nothing here to
 * the project's own UnityPlayerNativeActivity, which it extends.
 */
package com.unity3d.player;

public class UnityPlayerActivity extends UnityPlayerNativeActivity
{
}
