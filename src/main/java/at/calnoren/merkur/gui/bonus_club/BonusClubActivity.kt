/*
 * Hosts the bonus club screen by handing FragmentHostActivity a new BonusClubFragment_ from its
 * builder.
 */
package at.calnoren.merkur.gui.bonus_club

import at.calnoren.merkur.gui.base.BaseFragment
import at.calnoren.merkur.gui.base.FragmentHostActivity

open class BonusClubActivity : FragmentHostActivity() {
    override fun createHostedFragment(): BaseFragment {
        return BonusClubFragment_.builder().build()
    }
}
