package com.galretix.data.local.wrapper;

import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.Topic;

/**
 * One row of a mentor's page. The type says which part it carries: 1 a topic, 2 an organisation,
 * 3 the biography. The second argument, a title, is not kept: no row shows one.
 */
public class MentorItemWrapper {
    private final int type;
    private final Organization organisation;
    private final Topic topic;
    private final String bio;

    public MentorItemWrapper(int type, String title, Organization organisation, Topic topic,
                             String bio) {
        this.type = type;
        this.organisation = organisation;
        this.topic = topic;
        this.bio = bio;
    }

    public int getType() {
        return type;
    }

    public Organization getOrganisation() {
        return organisation;
    }

    public Topic getTopic() {
        return topic;
    }

    public String getBio() {
        return bio;
    }
}
