/*
 * Checks the bottom drawer menu fragment inside a plain AppCompatActivity under Robolectric. The
 * fragment is shown under the tag "menu", and the test waits until its RecyclerView has laid out
 * rows. It then checks the row titles, an icon, the sheet's peek height, that an item's handler
 * and the hide callback run, and that the menu is rebuilt after the activity is recreated.
 */
package com.obnerex.community.activity.ui.bottomdrawer

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obnerex.community.R
import com.obnerex.community.idleUntil
import com.obnerex.community.sdk.DevAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomDrawerMenuTest {
    /**
     * A single activity is created for the whole test and then recreated in place, so each lookup
     * goes through controller.get() to reach the current instance.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()

    /**
     * Finds the fragment by its "menu" tag each time, so after recreation it reaches the restored
     * fragment and not the one the test made.
     */
    private fun shownRows(): List<TextView> {
        lateinit var list: RecyclerView
        // Rows only exist after layout, so the loop idles until the fragment has a view and its
        // list holds at least one child.
        idleUntil {
            val fragment = controller.get().supportFragmentManager.findFragmentByTag("menu") as? BottomDrawerMenuFragment
            list = fragment?.view?.findViewById(R.id.menuItems) ?: return@idleUntil false
            list.childCount > 0
        }
        // Returns the title view of each row; the row itself is that view's parent, which is what
        // the test clicks.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.menuItemTitle) }
    }

    @Test
    fun theMenuListsItsItemsRunsTheirHandlersAndHides() {
        var shown = 0
        var hidden = 0
        val items = listOf(
            BottomDrawerMenuItem(DevAction.ShowBuildInfo) { shown++ },
            BottomDrawerMenuItem(DevAction.Logout),
            BottomDrawerMenuItem(DevAction.HideButtonForThisSession) { shown += 100 },
        )
        val fragment = BottomDrawerMenuFragment.getInstance(ListedMenuItems(items)) { hidden++ }
        // This second fragment is built but never shown, so its callback adding 10 must not run;
        // hidden staying at 1 proves that.
        BottomDrawerMenuFragment.getInstance(ListedMenuItems(items)) { hidden += 10 }
        fragment.show(controller.get().supportFragmentManager, "menu")

        val rows = shownRows()
        assertEquals(listOf("Show build info", "Logout", "Hide the button for this session"), rows.map { it.text.toString() })
        assertNotNull((rows[0].parent as android.view.View).findViewById<ImageView>(R.id.menuItemIcon).drawable)
        val metrics = controller.get().resources.displayMetrics
        // The sheet is expected to peek at 60% of the screen height, truncated: a 1000-pixel tall
        // display gives 600.
        assertEquals((metrics.heightPixels * 0.6).toInt(), (fragment.dialog as BottomSheetDialog).behavior.peekHeight)

        (rows[0].parent as android.view.View).performClick()
        (rows[2].parent as android.view.View).performClick()
        // Only the first click's handler runs; if the third row's handler had also run, shown
        // would be 101.
        assertEquals(1, shown)
        assertEquals(1, hidden)

        // After recreation the restored fragment must list the same three titles, and the identity
        // check below shows it is a new instance.
        controller.recreate()
        assertEquals(listOf("Show build info", "Logout", "Hide the button for this session"), shownRows().map { it.text.toString() })
        assertTrue(controller.get().supportFragmentManager.findFragmentByTag("menu") !== fragment)
    }
}
