// Stand-in for the Freshchat SDK (not served): which conversations a chat screen should list.
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationOptions {
    private final List<String> tags = new ArrayList<String>();
    private String filteredViewTitle;

    public ConversationOptions filterByTags(Collection<String> tags, String filteredViewTitle) {
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }
        this.filteredViewTitle = filteredViewTitle;
        return this;
    }

    @Override
    public String toString() {
        return "ConversationOptions{tags=" + tags + ", title=" + filteredViewTitle + "}";
    }
}
