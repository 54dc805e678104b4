package com.galretix.data.remote.responses;

/**
 * Reply to sending a message and to creating or updating a thread.
 */
public class MessageResponse extends BaseResponse {
}
