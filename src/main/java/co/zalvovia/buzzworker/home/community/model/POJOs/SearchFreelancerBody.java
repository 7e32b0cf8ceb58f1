/*
 * JSON request body for the freelancer search endpoint, holding a list of mobile numbers and an
 * optional network value.
 */
package co.zalvovia.buzzworker.home.community.model.POJOs;

import java.util.ArrayList;

public class SearchFreelancerBody {

    public ArrayList<String> mobile;
    public Integer network;

    public SearchFreelancerBody(ArrayList<String> mobile, Integer network) {
        this.mobile = mobile;
        this.network = network;
    }
}
