package com.velnevia.community.presenter;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.TipWords;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns the server's suggestion list into a set of names and shows it in the search view. An empty
 * or null result leaves the shown words unchanged, and failures are only printed.
 */
class TipWordsCallback
    implements ResponseCallback
{
    final SearchPresenter presenter;

    TipWordsCallback(SearchPresenter searchpresenter)
    {
        presenter = searchpresenter;
    }

    @Override
    public void onFailure(RequestException requestexception)
    {
        requestexception.printStackTrace();
    }

    @Override
    public void onSuccess(Object obj)
    {
        if (obj != null)
        {
            List list = (List)obj;
            if (list.size() > 0)
            {
                // A HashSet drops duplicate names but does not keep the server's order.
                Set set = new HashSet();
                for (int i = 0; i < list.size(); i++)
                {
                    set.add(((TipWords)list.get(i)).getName());
                }

                presenter.view.showKeywords(set);
            }
        }
    }
}
