package com.obnerex.community.scene

interface SceneDelegateNavigator {
  /** Shows the scene of [tag] at once, remembering the one left. */
  fun enter(tag: Int)

  /** Shows the scene of [tag] with a transition, remembering the one left. */
  fun go(tag: Int)

  fun back()

  fun finish()
}
