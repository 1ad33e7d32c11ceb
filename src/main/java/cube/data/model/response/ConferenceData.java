/*
 * Wraps a list of Conference objects, and toString labels the list mConferences although the field
 * is named conferences.
 */
package cube.data.model.response;

import cube.data.model.common.BaseData;
import cube.service.conference.model.Conference;

import java.util.List;

public class ConferenceData extends BaseData {

    public List<Conference> conferences;

    @Override
    public String toString() {
        return "ConferenceData{" +
                "mConferences=" + conferences +
                '}';
    }
}
