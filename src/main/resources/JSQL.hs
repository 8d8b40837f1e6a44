<?xml version='1.0' encoding='ISO-8859-1' ?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- Help set of the query tool (jsql); every screen's help shows the one page. -->
<helpset version="2.0">
  <title>Query Tool Help</title>
  <maps>
    <homeID>jsql_introduction</homeID>
    <mapref location="jsqlhelp/Map.jhm"/>
  </maps>
</helpset>
