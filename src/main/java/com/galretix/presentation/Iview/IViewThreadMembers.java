package com.galretix.presentation.Iview;

/**
 * A thread's members, shown as a mentor list.
 */
public interface IViewThreadMembers extends IViewMentors {
}
