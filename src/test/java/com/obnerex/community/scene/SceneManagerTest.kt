/*
 * Checks SceneManager in a test activity with two scenes bound from data-binding layouts into
 * android.R.id.content. Going to scene B and pressing back returns to scene A, back at A is not
 * handled, and after recreation the shown scene and its back step are restored.
 */
package com.obnerex.community.scene

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.transition.Scene
import com.obnerex.community.R
import com.obnerex.community.databinding.MainAuthenticatedTabScreenBinding
import com.obnerex.community.databinding.StartScreenBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SceneManagerTest {
    /**
     * Adapts a lambda to SceneDelegate, so each scene only has to say how its binding is inflated.
     */
    class Delegate(private val bind: (LayoutInflater, ViewGroup) -> ViewDataBinding) : SceneDelegate() {
        override fun onBind(layoutInflater: LayoutInflater, sceneRoot: ViewGroup) = bind(layoutInflater, sceneRoot)
    }

    class ScenesActivity : AppCompatActivity() {
        /**
         * The manager starts on scene A and gets its list of scenes from the lambda.
         */
        val scenes = SceneManager(this, android.R.id.content, A) {
            listOf(
                A to Delegate { inflater, root -> StartScreenBinding.inflate(inflater, root, false) },
                B to Delegate { inflater, root -> MainAuthenticatedTabScreenBinding.inflate(inflater, root, false) },
            )
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(android.widget.FrameLayout(this))
        }

        /**
         * Treats a first child of the content root with the id coordinator as scene A, and any
         * other first child as B.
         */
        fun showing(): Int {
            val root = findViewById<ViewGroup>(android.R.id.content)
            return if (root.getChildAt(0).id == R.id.coordinator) A else B
        }
    }

    companion object {
        const val A = 1
        const val B = 2
    }

    @Test
    fun backReturnsToTheSceneLeftAndTheSceneSurvivesRecreation() {
        val controller = Robolectric.buildActivity(ScenesActivity::class.java).setup()
        val scenes = controller.get().scenes
        // Lets each transition run its frames before the next scene change.
        fun <T> step(change: () -> T) = change().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        assertEquals(A, controller.get().showing())
        step { scenes.go(B) }
        assertEquals(B, controller.get().showing())
        // onBack returns true when it moves back to an earlier scene.
        assertTrue(step { scenes.onBack() })
        assertEquals(A, controller.get().showing())
        step { scenes.go(B) }
        assertTrue(step { scenes.onBack() })
        assertEquals(A, controller.get().showing())
        // At scene A with nothing to go back to, onBack returns false.
        assertFalse(scenes.onBack())

        step { scenes.go(B) }
        // B was shown before recreation, so the new activity shows B again, and back still leads
        // to A.
        controller.recreate()
        assertEquals(B, controller.get().showing())
        assertTrue(controller.get().scenes.onBack())
        assertEquals(A, controller.get().showing())
    }
}
