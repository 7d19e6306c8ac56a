package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A page of a list, as the app's PageBean reads it. */
public final class Page {
    private Page() {
    }

    /** {"items": all[skip .. skip+max), "totalCount": all.size()} */
    public static Map<String, Object> of(List<?> all, int skip, int max) {
        int from = Math.min(Math.max(skip, 0), all.size());
        int to = Math.min(from + Math.max(max, 0), all.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("items", new ArrayList<>(all.subList(from, to)));
        page.put("totalCount", all.size());
        return page;
    }
}
