/*
 * Turns a tag into a transition Scene built from that tag's SceneDelegate. Building it gives the
 * delegate its navigator, ties the binding to the lifecycle owner and hooks up the enter and exit
 * callbacks; SceneManager looks scenes up through the index operator.
 */
package com.obnerex.community.scene

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner
import androidx.transition.Scene

import com.obnerex.community.R

class SceneDelegateContainer(
  private val sceneManager: SceneManager,
  private val layoutInflater: LayoutInflater,
  private val lifecycleOwner: LifecycleOwner,
  private val sceneRoot: ViewGroup,
  private val sceneDelegates: Map<Int, SceneDelegate>
) {

  private val scenes = mutableMapOf<Int, Scene>()

  operator fun get(tag: Int): Scene {
    // A tag that is in neither map throws IllegalStateException through error.
    return scenes[tag]
      ?: sceneDelegates[tag]
        ?.let { delegate ->
          delegate.sceneManager = sceneManager

          val binding = delegate.onBind(layoutInflater, sceneRoot)
          binding.lifecycleOwner = lifecycleOwner
          val scene = Scene(sceneRoot, binding.root)
          // Marks the shared root view with this tag; SceneManager's currentTag reads it back from
          // the current scene's root.
          scene.sceneRoot.setTag(R.id.scene_delegate_manager_tag, tag)
          scene.setEnterAction {
            delegate.onEnter()
          }
          scene.setExitAction {
            delegate.onExit()
          }
          scene
        }
      ?: error("No scene found for tag: $tag")
  }
}
