// Stand-in for NewbieGuide's HighlightOptions (the library is not served by any registry).
// The stand-in always measures a highlight when its page is shown, so the option is only kept.
package com.app.hubert.guide.model;

public class HighlightOptions {
    public boolean fetchLocationEveryTime;

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder isFetchLocationEveryTime(boolean fetch) {
            options.fetchLocationEveryTime = fetch;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
