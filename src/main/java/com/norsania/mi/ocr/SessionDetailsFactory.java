/*
 * Provider-based factory that builds a com.google.firebase.sessions.j from a SessionEnvironment
 * and a SessionCollaborator. Each get() call pulls current values from both providers and hands
 * them to newInstance, so every call creates a new instance and nothing is cached here.
 */
package com.norsania.mi.ocr;

import javax.inject.Provider;

public final class SessionDetailsFactory implements Factory<com.google.firebase.sessions.j> {
   private final Provider<SessionEnvironment> firstProvider;
   private final Provider<SessionCollaborator> secondProvider;

   public SessionDetailsFactory(Provider<SessionEnvironment> firstProvider, Provider<SessionCollaborator> secondProvider) {
      this.firstProvider = firstProvider;
      this.secondProvider = secondProvider;
   }

   public static SessionDetailsFactory create(Provider<SessionEnvironment> firstProvider, Provider<SessionCollaborator> secondProvider) {
      return new SessionDetailsFactory(firstProvider, secondProvider);
   }

   /**
    * Static path for callers that already hold both dependencies and need no providers.
    */
   public static com.google.firebase.sessions.j newInstance(SessionEnvironment environment, SessionCollaborator collaborator) {
      return new com.google.firebase.sessions.j(environment, collaborator);
   }

   @Override
   public com.google.firebase.sessions.j get() {
      return newInstance(this.firstProvider.get(), this.secondProvider.get());
   }
}
