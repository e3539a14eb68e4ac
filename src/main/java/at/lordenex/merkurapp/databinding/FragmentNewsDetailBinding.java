/*
 * Holds the news detail screen's views that code reaches by field, plus a bindable slot for its
 * NewsDetailViewModel; a subclass sets the fields through the constructor and implements
 * setViewModel. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind for layout fragment_news_detail. The forms without a component use
 * DataBindingUtil's default one.
 */
package at.lordenex.merkurapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import at.calnoren.merkur.gui.news.NewsDetailViewModel;
import at.lordenex.merkurapp.R;

public abstract class FragmentNewsDetailBinding extends ViewDataBinding {

	/**
	 * All three view fields are final and set once, in the constructor, from the subclass's
	 * bindings array.
	 */
	@NonNull
	public final android.widget.Button fragmentNewsDetailDeeplink;
	@NonNull
	public final at.calnoren.merkur.gui.common.image.LoadableImageView fragmentNewsDetailImage;
	@NonNull
	public final android.widget.FrameLayout fragmentNewsDetailYoutubeFragment;
	@Bindable
	protected NewsDetailViewModel mViewModel;

	/**
	 * _localFieldCount goes straight to ViewDataBinding and sizes the observable slots the
	 * subclass can register.
	 */
	protected FragmentNewsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
		, android.widget.Button fragmentNewsDetailDeeplink
		, at.calnoren.merkur.gui.common.image.LoadableImageView fragmentNewsDetailImage
		, android.widget.FrameLayout fragmentNewsDetailYoutubeFragment
	) {
		super(_bindingComponent, _root, _localFieldCount);
		this.fragmentNewsDetailDeeplink = fragmentNewsDetailDeeplink;
		this.fragmentNewsDetailImage = fragmentNewsDetailImage;
		this.fragmentNewsDetailYoutubeFragment = fragmentNewsDetailYoutubeFragment;
	}

	@Nullable
	public NewsDetailViewModel getViewModel() {
		return mViewModel;
	}
	public abstract void setViewModel(@Nullable NewsDetailViewModel ViewModel);

	@NonNull
	public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
		return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_news_detail, root, attachToRoot, component);
	}

	@NonNull
	public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentNewsDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
		// Without a parent, the layout is inflated detached, with root null and attachToRoot
		// false.
		return androidx.databinding.ViewDataBinding.<FragmentNewsDetailBinding>inflateInternal(inflater, R.layout.fragment_news_detail, null, false, component);
	}

	@NonNull
	public static FragmentNewsDetailBinding bind(@NonNull View view) {
		return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	@Deprecated
	public static FragmentNewsDetailBinding bind(@NonNull View view, @Nullable Object component) {
		// The cast holds only when the view belongs to layout fragment_news_detail.
		return (FragmentNewsDetailBinding) androidx.databinding.ViewDataBinding.bind(component, view, R.layout.fragment_news_detail);
	}
}
