/*
 * Base class for one screen of a scene flow. A subclass inflates its binding in onBind and gets
 * enter and exit callbacks.
 */
package com.obnerex.community.scene

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.ViewDataBinding

abstract class SceneDelegate : SceneDelegateNavigator {

  /**
   * Set by SceneDelegateContainer before onBind runs; navigating before that throws
   * UninitializedPropertyAccessException.
   */
  internal lateinit var sceneManager: SceneManager

  override fun enter(tag: Int) = sceneManager.enter(tag)
  override fun go(tag: Int) = sceneManager.go(tag)
  override fun back() = sceneManager.back()
  override fun finish() = sceneManager.finish()

  open fun onEnter() {
  }

  open fun onExit() {
  }

  abstract fun onBind(
    layoutInflater: LayoutInflater,
    sceneRoot: ViewGroup
  ): ViewDataBinding
}
