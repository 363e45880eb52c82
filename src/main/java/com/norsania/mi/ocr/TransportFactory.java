package com.norsania.mi.ocr;

/**
 * A factory to get transports.
 */
public interface TransportFactory {

  /**
   * Gets the transport with the desired attributes.
   *
   * @param name The name of the transport.
   * @param type The type of the object that will be sent through the transport.
   * @param transformer The transformer for serializing the object into bytes.
   * @param <T> The type of the object that will be sent through the transport.
   * @return The transport.
   */
  @Deprecated
  <T> Transport<T> getTransport(
      String name, Class<T> type, Converter<T, byte[]> transformer);

  /**
   * Gets the transport with the desired attributes.
   *
   * @param name The name of the transport.
   * @param type The type of the object that will be sent through the transport.
   * @param options Options for creating a transport.
   * @param transformer The transformer for serializing the object into bytes.
   * @param <T> The type of the object that will be sent through the transport.
   * @return The transport.
   */
  <T> Transport<T> getTransport(
      String name, Class<T> type, TransportOptions options, Converter<T, byte[]> transformer);
}
