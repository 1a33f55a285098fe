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
         * The content, contact phone and client type are sent as given.
         */
        void suggestionAdd(String content, String mobileNo, String clientType);
    }
}
