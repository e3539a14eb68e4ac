/*
 * Shows the bonus club screen through a BonusClubViewModel and turns the view model's streams into
 * dialogs, reloads and progress. onCreate injects the factory and gets the view model, which must
 * happen before onCreateView binds it to the layout. onCreateView subscribes to the error, login,
 * link, connectivity and loading streams, each observed on the main thread and held in
 * disposables. Errors and regained connectivity call back into the view model's reload methods,
 * and loading state drives progressHelper under the "bonusClub" key.
 */
package at.calnoren.merkur.gui.bonus_club

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import at.calnoren.merkur.application.MerkurApplication_
import at.calnoren.merkur.business.rest.AppServiceErrors
import at.calnoren.merkur.gui.base.BaseActivity
import at.calnoren.merkur.gui.base.BaseFragment
import at.calnoren.merkur.gui.common.AppDialogs
import at.calnoren.merkur.gui.common.AppUiHelper
import at.calnoren.merkur.gui.common.MerkurProgressHandler
import at.calnoren.merkur.gui.common.ProgressDialogFragment
import at.calnoren.merkur.gui.common.ProgressHelper
import at.calnoren.merkur.util.tracking.ScreenInfo
import at.lordenex.merkurapp.R
import at.lordenex.merkurapp.databinding.FragmentBonusClubBinding

import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.Bean

open class BonusClubFragment : BaseFragment() {
    private lateinit var binding: FragmentBonusClubBinding

    private lateinit var viewModel: BonusClubViewModel

    @Inject
    protected lateinit var viewModelFactory: ViewModelProvider.Factory

    @Bean
    protected lateinit var progressHelper: ProgressHelper

    @Bean
    protected lateinit var progressHandler: MerkurProgressHandler

    @Bean
    protected lateinit var mUiHelper: AppUiHelper



    @AfterViews
    protected fun initTitle(){
        setIcon(R.drawable.ic_joe_bonus_club)
        setTitle(getString(R.string.bonus_club_title))
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the view model lookup below, because viewModelFactory is a lateinit
        // that only this injection fills.
        MerkurApplication_.getInstance().appComponent.inject(this)

        // The provider is scoped to this fragment, so the same view model comes back after a
        // configuration change.
        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(BonusClubViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bonus_club, container, false)
        binding.viewModel = viewModel

        // A timeout dialog is shown only when the device reports a connection and the error is a
        // timeout. Otherwise AppServiceErrors maps the error to a string resource, and a null
        // result shows no dialog. Both dialogs share one listener, which reloads through the view
        // model.
        disposables.add(viewModel.error
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val listener = DialogInterface.OnClickListener { _, _ ->
                    viewModel.reload(requireActivity(), mUiHelper)
                }
                if (mUiHelper.isNetworkConnected && mUiHelper.isTimeoutError(it)) {
                    AppDialogs.showTimeoutErrorDialog(activity, listener, R.id.popup_container)
                } else {
                    AppServiceErrors.getMessage(it)
                        ?.let { it1 -> AppDialogs.showNetworkErrorDialog(activity, listener, R.id.popup_container, requireActivity().getString(it1)) }
                }
            }
        )

        disposables.add(viewModel.joeLoginRequired
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The link dialog below uses the same code, so both results are handled as one
                // case.
                mUiHelper.showJoeLoginDialog(this, null, BaseActivity.REQUEST_CODE_JOE_LOGIN, R.id.popup_container)
            }
        )

        // ask user to link the joe account if required
        disposables.add(viewModel.joeLinkRequired
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mUiHelper.showJoeLinkRequiredDialog(this, null, BaseActivity.REQUEST_CODE_JOE_LOGIN, R.id.popup_container)
            }
        )

        // Watches connectivity changes after the initial one. On each change while connected, it
        // removes a dialog tagged network_error if one is shown, then calls reloadIfRequired.
        disposables.add(ReactiveNetwork.observeNetworkConnectivity(requireContext())
            .skip(1) // skip sticky event after subscribe
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (mUiHelper.isNetworkConnected) {
                    if (activity != null) {
                        val dialog = (context as FragmentActivity).supportFragmentManager.findFragmentByTag("network_error")
                        if (dialog != null) {
                            // commitAllowingStateLoss keeps the removal from throwing when the
                            // event arrives after the activity has saved its state.
                            requireActivity().supportFragmentManager.beginTransaction().remove(dialog).commitAllowingStateLoss()
                        }
                    }
                    viewModel.reloadIfRequired(requireActivity(), mUiHelper)
                }
            }
        )


        // The swipe layout only displays progress that is registered with progressHandler below,
        // so pulling it by hand is turned off.
        binding.recyclerView.itemAnimator = null
        binding.swipe.isEnabled = false

        progressHandler.setRefreshLayoutMap("bonusClub", binding.swipe)
        progressHandler.setEmbeddedProgressContainerId("bonusClub", R.id.popup_container)

        progressHandler.setCreationListener(object : MerkurProgressHandler.DialogCreationListener {

            @SuppressLint("NewApi")
            override fun onDialogCreated(tag: String?, dialog: ProgressDialogFragment?) {
                // getString needs the fragment to be attached, hence the isAdded check; dialogs
                // with other tags keep their own message.
                if (isAdded && "bonusClub" == tag) {
                    dialog!!.setMessage(getString(R.string.alert_loading_data_message))
                }
            }
        })

        // The handler is wired in before the isLoading subscription, which is the code that starts
        // and stops progress through this helper.
        progressHelper.setProgressHandler(progressHandler)

        disposables.add(viewModel.isLoading
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if(it) {
                    // The progress type is passed alongside the "bonusClub" key; stopping uses the key alone.
                    progressHelper.startInProgress("bonusClub", MerkurProgressHandler.MERKUR_PROGRESS_TYPE_PULL_TO_REFRESH)
                } else  {
                    progressHelper.stopInProgress("bonusClub")
                }
            }
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fills the UI once the view exists.
        viewModel.updateUi(requireActivity(), mUiHelper)
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume; the same call is also made when connectivity returns.
        viewModel.reloadIfRequired(requireActivity(), mUiHelper)
    }

    override fun getScreenTrackingInfo(): ScreenInfo {
        // Reports this screen to tracking under the id from tracking_screen_id_FriendsOfMerkur.
        return ScreenInfo(getString(R.string.tracking_screen_id_FriendsOfMerkur))
    }
}
