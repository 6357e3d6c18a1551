package com.obnerex.community.scene

import android.os.Bundle

/**
 * The tags of the scenes left, the last one on top.
 */
class SceneDelegateHistory {
  private val tags = ArrayDeque<Int>()

  /** A null tag, no scene, is not kept. */
  fun push(tag: Int?) {
    tag?.let { tags.addLast(it) }
  }

  fun pop(): Int? = tags.removeLastOrNull()

  fun saveState(): Bundle = Bundle().apply { putIntArray("history", tags.toIntArray()) }

  fun restoreState(bundle: Bundle?) {
    bundle?.getIntArray("history")?.let {
      tags.clear()
      tags.addAll(it.toList())
    }
  }
}
