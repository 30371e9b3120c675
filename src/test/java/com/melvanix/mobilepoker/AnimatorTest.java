/*
 * Tests that a fold started just after a check sequence has reached its last frame shows the
 * fold's head and right-arm frames at once.
 */
package com.melvanix.mobilepoker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An opponent's animation, as the heads-up table steps and draws it. */
public class AnimatorTest
{
    @Test
    public void foldStartedAtACheckSequencesLastFrameDrawsTheFoldFrames() throws Exception
    {
        Animator animator = new Animator();
        animator.startSequence(Animator.CHECK);
        // The sleep gives the check sequence time to reach its last frame before update is called.
        Thread.sleep(375);
        animator.update();
        animator.startSequence(Animator.FOLD);
        // No update runs between starting the fold and reading the frames.
        assertEquals(Animator.HEAD_DOWN, animator.getHeadFrame());
        assertEquals(Animator.RIGHTARM_FOLD, animator.getRightArmFrame());
    }
}
