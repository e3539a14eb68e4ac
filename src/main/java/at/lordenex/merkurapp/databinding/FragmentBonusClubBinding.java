/*
 * Holds the view fields and the bindable view-model slot of the bonus club screen's binding; a
 * subclass fills the fields and implements setViewModel. Every static inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with layout fragment_bonus_club.
 * The shorter forms supply DataBindingUtil's default component.
 */
package at.lordenex.merkurapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import at.calnoren.merkur.gui.bonus_club.BonusClubViewModel;
import at.lordenex.merkurapp.R;

public abstract class FragmentBonusClubBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout popupContainer;
	@NonNull
	public final RecyclerView recyclerView;
	@NonNull
	public final at.calnoren.merkur.gui.widgets.MerkurSwipeRefreshView swipe;
	@Bindable
	protected BonusClubViewModel mViewModel;

	/**
	 * _localFieldCount is the number of observable slots the subclass registers and goes straight
	 * to ViewDataBinding.
	 */
	protected FragmentBonusClubBinding(Object _bindingComponent, View _root, int _localFieldCount
		, FrameLayout popupContainer
		, RecyclerView recyclerView
		, at.calnoren.merkur.gui.widgets.MerkurSwipeRefreshView swipe
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.popupContainer = popupContainer;
		this.recyclerView = recyclerView;
		this.swipe = swipe;
	}

	@Nullable
	public BonusClubViewModel getViewModel() {
		return mViewModel;
	}
	public abstract void setViewModel(@Nullable BonusClubViewModel ViewModel);

	@NonNull
	public static FragmentBonusClubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentBonusClubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bonus_club, root, attachToRoot, component);
	}

	@NonNull
	public static FragmentBonusClubBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentBonusClubBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// Without a parent, the layout is inflated detached: root is null and attachToRoot is
		// false.
		return androidx.databinding.ViewDataBinding.<FragmentBonusClubBinding>inflateInternal(inflater, R.layout.fragment_bonus_club, null, false, component);
	}

	@NonNull
	public static FragmentBonusClubBinding bind(@NonNull View view) {
		return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentBonusClubBinding bind(@NonNull View view, @Nullable Object component) {
		// The cast holds only when the view was inflated from fragment_bonus_club.
		return (FragmentBonusClubBinding) androidx.databinding.ViewDataBinding.bind(component, view, R.layout.fragment_bonus_club);
	}
}
