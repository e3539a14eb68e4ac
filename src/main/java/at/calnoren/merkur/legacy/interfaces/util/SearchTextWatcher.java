package at.calnoren.merkur.legacy.interfaces.util;

import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import at.calnoren.merkur.application.MerkurApplication_;
import at.calnoren.merkur.legacy.interfaces.data.REDataManager;
import at.calnoren.merkur.legacy.interfaces.entities.REStore;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * SearchTextWatcher
 * <p>Base class for listening for changes to the search text in any search field (EditText and its subclasses)</p>
 *
 */
public abstract class SearchTextWatcher
{
    /**
     * Data manager instance to perform the search
     */
    @Inject protected REDataManager mReDataManager;

    // the reference to the search field
    private EditText mSearchField;
    // the currently typed search text
    private String mSearchText;

    private Timer mTimer = null;
    private TimerTask mSearchTask = null;

    private static final int DELAY = 1000;

    public String getSearchText()
    {
        return mSearchText;
    }

    public void setSearchText(String searchText)
    {
        mSearchText = searchText;
    }

    /**
     * Attaches the watcher to the given search field
     *
     * @param searchField the reference to the SearchField
     */
    public SearchTextWatcher(EditText searchField)
    {
        // Injection happens before init, so mReDataManager is set before any text change can
        // schedule a search.
        MerkurApplication_.getInstance().appComponent.inject(this);

        mSearchField = searchField;
        mSearchText = "";
        init();
    }

    abstract public void handleDeleteButton(int count);

    abstract public void noSearchStarted();

    abstract public void searchStarted(List<REStore> searchResults);

    private void init()
    {
        if (mSearchField != null)
        {
            // The field is cleared before the listener is attached, so this reset triggers neither
            // a search nor noSearchStarted.
            mSearchField.setText("");
            mSearchField.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                    /*
                    Nothing to do here
                    */
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    mSearchText = s.toString();
                    // count is the number of characters just inserted, which is 0 for a pure
                    // deletion.
                    handleDeleteButton(count);
                }

                @Override
                public void afterTextChanged(Editable arg0)
                {
                    // Each non-empty change schedules a search DELAY (1000 ms) later. A later
                    // keystroke replaces the pending one, so only text left unchanged for a second
                    // is searched.
                    if (!mSearchText.equals(""))
                    {
                        pushSearch(DELAY);
                    }
                    else
                    {
                        noSearchStarted();
                    }
                }
            });
        }
    }

    public void pushSearch(int delay)
    {

        // reset the search
        if (mTimer != null)
        {
            // A cancelled Timer cannot schedule again, so a new one is created below. Cancelling
            // also drops any task still pending.
            mTimer.cancel();
            mTimer.purge();
        }

        // create a new timer
        mTimer = new Timer();

        // stop the old search task
        if (mSearchTask != null)
        {
            mSearchTask.cancel();
        }

        // set up a new search task
        mSearchTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // Runs on the timer thread, not the UI thread. mSearchText is read when the task
                // fires, not when it was scheduled.
                searchStarted(mReDataManager.getStoresBySearchText(mSearchText, getLocation()));
            }
        };

        mTimer.schedule(mSearchTask, delay);
    }

    /**
     * Get the current selected location
     *
     * @return Selected location
     */
    public abstract Location getLocation();
}
