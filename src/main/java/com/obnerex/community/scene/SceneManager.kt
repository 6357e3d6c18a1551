/*
 * Moves between tagged SceneDelegate screens inside one activity view. Each forward move pushes
 * the current tag onto a history, and onBack pops that history. Scenes are built lazily through
 * SceneDelegateContainer. On ON_CREATE it registers for saved state and restores the history and
 * the last shown tag.
 */
package com.obnerex.community.scene

import android.os.Bundle
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.savedstate.SavedStateRegistry
import androidx.transition.Scene
import androidx.transition.TransitionManager

import com.obnerex.community.R

class SceneManager(
  private val activity: ComponentActivity,
  private val sceneRootId: Int,
  private val maybeFirst: Int?,
  scenesBlock: () -> List<Pair<Int, SceneDelegate>>
) : SceneDelegateNavigator, SavedStateRegistry.SavedStateProvider {

  private val sceneDelegateHistory = SceneDelegateHistory()

  private val sceneRoot: ViewGroup by lazy { activity.findViewById(sceneRootId) }

  private val scenes: Map<Int, SceneDelegate> by lazy { scenesBlock().toMap() }

  /**
   * Falls back to the first key, which follows the order of scenesBlock's list because toMap keeps
   * insertion order; an empty list throws NoSuchElementException.
   */
  private val first get() = maybeFirst ?: scenes.keys.first()
  /**
   * Null until a scene has been entered on this root.
   */
  private val currentTag
    get() = Scene.getCurrentScene(sceneRoot)?.let { it.sceneRoot.getTag(R.id.scene_delegate_manager_tag) as Int }

  private val sceneDelegateContainer: SceneDelegateContainer by lazy {
    SceneDelegateContainer(
      sceneManager = this,
      layoutInflater = activity.layoutInflater,
      lifecycleOwner = activity,
      sceneRoot = sceneRoot,
      sceneDelegates = scenes
    )
  }

  init {
    activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
      when (event) {
        Lifecycle.Event.ON_CREATE -> {
          val savedStateRegistry = activity.savedStateRegistry
          savedStateRegistry.registerSavedStateProvider("scene_delegate_manager", this)

          restoreState(savedStateRegistry.consumeRestoredStateForKey("scene_delegate_manager"))
        }
        else -> {}
      }
    })
  }

  override fun enter(tag: Int) {
    // Scene.enter() switches without a transition, while go animates; both first record the
    // previous tag, which may be null.
    sceneDelegateHistory.push(currentTag)
    sceneDelegateContainer[tag].enter()
  }

  override fun go(tag: Int) {
    sceneDelegateHistory.push(currentTag)
    TransitionManager.go(sceneDelegateContainer[tag])
  }

  override fun back() {
    activity.onBackPressed()
  }

  override fun finish() {
    activity.finish()
  }

  /**
   * Returns true after moving to the popped tag and false when there is nothing to pop; this move
   * pushes nothing onto the history.
   */
  fun onBack(): Boolean {
    return sceneDelegateHistory.pop()?.let { scene ->
      TransitionManager.go(sceneDelegateContainer[scene])
      true
    } ?: false
  }

  private fun restoreState(bundle: Bundle?) {
    sceneDelegateHistory.restoreState(bundle)
    // With no saved bundle it starts at first, and enter pushes the null current tag of a fresh
    // root.
    enter(bundle?.getInt("current_tag") ?: first)
  }

  /**
   * current_tag is written only while a scene is showing; otherwise restoreState falls back to
   * first.
   */
  override fun saveState(): Bundle = sceneDelegateHistory.saveState().apply {
    currentTag?.let { putInt("current_tag", it) }
  }
}
