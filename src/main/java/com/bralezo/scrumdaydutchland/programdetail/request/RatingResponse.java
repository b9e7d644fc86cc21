/*
 * Type GsonRequest parses the rating reply into; the presenter reads getRating() from it.
 */
package com.bralezo.scrumdaydutchland.programdetail.request;

import com.bralezo.scrumdaydutchland.common.model.BaseResponse;

public class RatingResponse extends BaseResponse {
}
