// Stand-in for NewbieGuide's HighlightOptions (the library is not served by any registry).
// The stand-in always measures a highlight when its page is shown, so the option changes nothing.
package com.app.hubert.guide.model;

public class HighlightOptions {

    public static class Builder {
        public Builder isFetchLocationEveryTime(boolean fetch) {
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions();
        }
    }
}
