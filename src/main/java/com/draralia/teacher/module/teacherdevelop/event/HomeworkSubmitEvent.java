package com.draralia.teacher.module.teacherdevelop.event;

import com.draralia.teacher.module.teacherdevelop.d.PlaceholderModelZero;

/**
 * Posted when homework is first submitted. The course screens reload their lessons on
 * PlaceholderModelZero (as after a change of homework), so this event is one of those.
 */
public class HomeworkSubmitEvent extends PlaceholderModelZero {
}
