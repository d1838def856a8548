/*
 * Hands a SearchItem to MatchEvaluator. It uses MatchScorer's name-based result when the item has
 * a name and its query-based result otherwise, and a null item never matches.
 */
package unnamed;

import android.text.TextUtils;

public class SearchResultMatcher implements ResultMatcher {
    @Override
    public boolean matches(SearchItem info, int index, Listener listener) {
        if (info == null) {
            // 如果搜索结果为空，返回false
            return false;
        }
        // 名称不为空时按名称匹配，否则按查询条件匹配
        return MatchEvaluator.evaluate(info, !TextUtils.isEmpty(info.getName())
                ? MatchScorer.getInstance(null).matchByName(info.getName(), null, true)
                : MatchScorer.getInstance(null).matchByQuery(info.getQuery()), index, listener, false, null);
    }
}
