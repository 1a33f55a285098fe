package com.valvinix.colexiu.contract;

/**
 * 意见建议contract类
 *
 */
public interface ProposalContract {

    /**
     * Has only a presenter here, with no view callbacks.
     */
    interface Presenter {
        /**
         * The title, content and contact details are sent as given.
         */
        void suggestionAdd(String title, String content, String contactInformation);
    }
}
