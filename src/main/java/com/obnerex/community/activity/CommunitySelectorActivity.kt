/*
 * Tests the URL typed into the community field when Select is pressed. On success, it stores the
 * URL as the Playground community, opens StartActivity and finishes this screen.
 */
package com.obnerex.community.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.obnerex.community.R
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.startgate.StartActivity
import kotlinx.coroutines.launch

/**
 * Chooses the community of a Playground build: a URL that passes the URL test becomes the
 * community, and the gate starts again.
 */
class CommunitySelectorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.community_selector_screen)
        val communityUrl = requireViewById<UrlTextInputLayout>(R.id.communityUrl)
        requireViewById<View>(R.id.selectButton).setOnClickListener {
            lifecycleScope.launch {
                // The spinner is shown only while the test runs.
                communityUrl.setSpinnerEnabled(true)
                val result = GlobalServices.urlTestManager.test(communityUrl.testUrl, communityUrl.urlType)
                communityUrl.setSpinnerEnabled(false)
                // The field must accept the result and the result must be a Success; the smart
                // cast then gives result.url.
                if (communityUrl.setTestUrlResult(result) && result is TestUrlResult.Success) {
                    GlobalServices.playgroundManager.setCommunity(result.url)
                    startActivity(Intent(this@CommunitySelectorActivity, StartActivity::class.java))
                    // Finishing removes this screen from the back stack.
                    finish()
                }
            }
        }
    }
}
